/*
 * Loads images by URL for Android callers and delivers Bitmaps through LoadCallback. It downloads
 * with OkHttp and writes the bytes to an app-private directory, either raw or downsampled and
 * recompressed, under a hex digest of the URL, then maps URL to file path in an LRU cache. A later
 * request whose cached file still decodes is read back on a ThreadPoolManager task and handed over
 * on the main thread. Requests for a URL already in flight join its pendingRequests callback set
 * instead of starting a second download. notifySuccess or notifyFailure then answers every waiting
 * callback on the main thread and removes the key.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.singleton.SingletonBase;
import app.task.Task;
import app.task.ThreadPoolManager;
import app.config.loader.AppLog2;
import app.config.loader.HashUtils;
import app.config.loader.MainHandler;

public class ImageLoader extends SingletonBase {
	/**
	 * One client is shared by every download, so all requests reuse its connection pool and
	 * dispatcher.
	 */
	public OkHttpClient client = new OkHttpClient();

	/**
	 * Maps request URL to the absolute path of its cached file. LruCache's default sizeOf counts
	 * each entry as 1, so the limit is 500 URLs, not bytes.
	 */
	public LruCache<String, String> memoryCache = new LruCache<String, String>(500);
	/**
	 * A key is present while a download for that URL is in flight; notifySuccess and notifyFailure
	 * remove it. The copy-on-write set lets the main thread iterate while another thread adds a
	 * callback, and an identical callback instance is stored only once.
	 */
	public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingRequests = new ConcurrentHashMap<>();

	public static ImageLoader sharedInstance() {
		return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
	}



	/**
	 * Callbacks reached through notifySuccess, notifyFailure or DeliverBitmap run on the main
	 * handler, while loadFromMemory's miss and DiskReadTask's errors call onError on whatever
	 * thread they run on.
	 */
	public interface LoadCallback {
		void onSuccess(String key, Bitmap bitmap);

		void onError(String key, String error);
	}
	/**
	 * 计算inSampleSize，用于压缩图片
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Small results are rounded up to a power of two and larger ones up to a multiple of 8: 3
		// becomes 4, 5 becomes 8, 13 becomes (13+7)/8*8 = 16. A result of 0 or less stays 1
		// because the loop never runs.
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	/**
	 * 压缩图片的尺寸的大小
	 * @param options       解码图片的相关参数，存放图片的长和宽的
	 * @param minSideLength 图片长和宽中较小值的最小值，-1表示不限制
	 * @param maxNumOfPixels 最大数量的像素点，主要是控制压缩图大小的值，-1表示不限制
	 * @return 计算得到的inSampleSize
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Reads outWidth and outHeight, so options must already hold the dimensions from an
		// inJustDecodeBounds decode.
		double w = options.outWidth;
		double h = options.outHeight;
		// Smallest sample size that keeps the pixel count under the limit, e.g. 2000x1500 with
		// 262144 pixels gives ceil(sqrt(3,000,000/262144)) = ceil(3.38) = 4.
		int lowerBound = (maxNumOfPixels == -1) ?
				1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));// 最小的压缩inSampleSize
		// With minSideLength -1, which both callers here pass, the method returns lowerBound, or 1
		// when maxNumOfPixels is also -1.
		int upperBound = (minSideLength == -1) ?
				128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));// 求出值中较小的一个最大的inSampleSize
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Decodes at full resolution. BitmapFactory returns null for bytes it cannot decode, so
	 * callers get null rather than an exception in that case.
	 */
	public static Bitmap decodeBitmap(byte[] picBuffer) {
		BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();//初始化Option
		mBitmapOptions.inSampleSize = 1;
		InputStream inputStream = new ByteArrayInputStream(picBuffer);//要先转换成流才能进行解压
		SoftReference<Bitmap> softBitmap = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, mBitmapOptions));//第一个参数是地址，你可以选择是文件还是buffer流（第三个参数是解压缩选项）
		Bitmap bitmap = softBitmap.get();
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String formatBytes(long sizeBytes) {
		return formatSize(sizeBytes);
	}


	/**
	 * Thresholds are powers of 1024, so 1536 bytes falls in the second range and is formatted as
	 * 1536/1024 = 1.5 plus that range's suffix. Zero returns the initial string before any
	 * formatting. 1024*1024*1024 is 1073741824 and still fits in an int.
	 */
	public static String formatSize(long sizeBytes) {
		DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{},225));
		String sizeStr = HexDecryptUtils.decrypt(new byte[]{},41);
		if (sizeBytes == 0) return sizeStr;
		if (sizeBytes < 1024) sizeStr = decimalFormat.format((double) sizeBytes) + HexDecryptUtils.decrypt(new byte[]{},62);
		else if (sizeBytes < (1024 * 1024))
			sizeStr = decimalFormat.format((double) sizeBytes / 1024) + Base64DecryptUtils.decrypt(new byte[]{},106);
		else if (sizeBytes < (1024 * 1024 * 1024))
			sizeStr = decimalFormat.format((double) sizeBytes / (1024 * 1024)) + Base64DecryptUtils.decrypt(new byte[]{},232);
		else
			sizeStr = decimalFormat.format((double) sizeBytes / (1024 * 1024 * 1024)) + HexDecryptUtils.decrypt(new byte[]{},129);
		return sizeStr;

	}
	@Deprecated
	public ImageLoader() {
		// Replaces the cache from the field initializer with a new empty one of the same capacity.
		memoryCache = new LruCache<String, String>(500);
	}
	/**
	 * Forwards to fetch through loadWithFlag.
	 */
	public void loadImage(Context context, String url, LoadCallback callback) {
		loadWithFlag(context, url, 2, callback);
	}

	/**
	 * Does nothing if the key is no longer pending. Otherwise it answers each waiting callback on
	 * the main thread, then clears and removes the entry, so the next fetch of the URL starts a
	 * new download.
	 */
	public final void notifyFailure(final String key, final String msg) {
		if(pendingRequests.containsKey(key)){
			MainHandler.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					CopyOnWriteArraySet<LoadCallback> callbackSet = pendingRequests.get(key);
					if(callbackSet!=null && callbackSet.size()>0){
						for (LoadCallback loadCallback : callbackSet) {
							loadCallback.onError(key, msg);
						}
						callbackSet.clear();
					}
					removePending(key);
				}
			});
		}
	}

	public final void removePending(String key) {
		pendingRequests.remove(key);
	}

	/**
	 * When the directory exists but the memory cache is empty, for instance in a new process,
	 * files from earlier runs have no path entries and are deleted. Only the directory's direct
	 * entries are handled.
	 */
	public final void prepareCacheDir(File cacheDir) {
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}else if(memoryCache.size()==0){//内存缓存为空时清空目录中的残留文件
			File[] fs = cacheDir.listFiles();
			if(fs!=null && fs.length>0){
				for (File tar : fs) {
					tar.delete();
				}
			}
		}
	}

	public void loadWithFlag(final Context context, String url, int flag, final LoadCallback callback) {
		fetch(context, url, callback);
	}

	/**
	 * Compiles the pattern on every call; find() is true if any part of the string matches.
	 */
	public boolean needsEncoding(String url) {
		Pattern p = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{},79));
		return p.matcher(url).find();
	}
	/**
	 * An opaque bitmap is saved as JPEG at falling quality, and the returned bitmap is origin
	 * itself. A bitmap with alpha is saved as PNG and, if that output is over 80 KB, decoded again
	 * downsampled, and the new bitmap is returned. Either way the bytes are written to disk under
	 * url.
	 */
	public final Bitmap compressAndSave(Context context, int quality, final String url, final Bitmap origin) {
		Bitmap result = origin;
		ByteArrayOutputStream baos = null;
		baos = new ByteArrayOutputStream();
		if (!origin.hasAlpha()) {//如果没有透明度则是JPEG
			AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},73), Base64DecryptUtils.decrypt(new byte[]{},147));
			// && binds before ||. baos starts empty, so the first pass runs only because quality
			// equals 90, which fetch passes. Later passes continue while output exceeds 81920
			// bytes and quality is above 5: 90, 85, … down to 10, after which quality is 5 and the
			// loop stops.
			while (baos.toByteArray().length > 10 * 8 * 1024 && quality > 5 || quality == 90) {
				baos.reset();// 重置baos即清空baos
				origin.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 将压缩后的图片保存到baos中
				quality -= 5;// 每次都减少5
			}
		} else {
			AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},189), Base64DecryptUtils.decrypt(new byte[]{},61));
			// PNG is lossless, so the quality argument has no effect on its size.
			origin.compress(Bitmap.CompressFormat.PNG, quality, baos);// 将压缩后的图片保存到baos中
			if (baos.toByteArray().length > 10 * 8 * 1024) {// 80kb
				AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},38), Base64DecryptUtils.decrypt(new byte[]{},243)+formatSize(baos.toByteArray().length));
				BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();//初始化Option
				mBitmapOptions.inJustDecodeBounds = true;
				ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());//要先转换成流才能进行解压
				BitmapFactory.decodeStream(inputStream, null, mBitmapOptions);
				int beLimitSize = -1;
				int defaultSize = 64;
				// The limit is 65536 pixels, so 1024x1024 gives ceil(sqrt(1048576/65536)) = 4.
				// RGB_565 below drops the alpha channel from the resampled bitmap.
				int radio = calculateInSampleSize(mBitmapOptions, beLimitSize, defaultSize * 1024);
				mBitmapOptions.inSampleSize = radio;
				mBitmapOptions.inJustDecodeBounds = false;
				mBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				inputStream = new ByteArrayInputStream(baos.toByteArray());//要先转换成流才能进行解压
				result = BitmapFactory.decodeStream(inputStream, null, mBitmapOptions);
				baos.reset();
				result.compress(Bitmap.CompressFormat.PNG, quality, baos);
			}
		}

		try {
			// Writes whichever bytes are in baos last: the final JPEG pass or the last PNG
			// compress.
			saveToDisk(context, url, baos.toByteArray());
			baos.close();
			baos = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	public final boolean isCached(String key) {
		// A key counts as cached only if a path is mapped and the file at that path still decodes;
		// the full decode is done and discarded just for this check.
		return memoryCache.get(key)!=null && BitmapFactory.decodeFile(memoryCache.get(key))!=null;
	}
	public final void saveToDisk(Context context, String key, byte[] data) {
		// The directory is private to the app. prepareCacheDir may empty it here when the memory
		// cache is empty, so earlier files can vanish on the first save of a run.
		File cacheDir = context.getDir(Base64DecryptUtils.decrypt(new byte[]{},56), Context.MODE_PRIVATE);
		prepareCacheDir(cacheDir);
		try {
			// The same key always yields the same file name, so saving a URL again overwrites its
			// file.
			String fileName = HashUtils.digestHex(key);
			File file = new File(cacheDir.getAbsolutePath(), fileName);
			AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},110), HexDecryptUtils.decrypt(new byte[]{},5) + file.getAbsolutePath());
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},56), HexDecryptUtils.decrypt(new byte[]{},127) + formatSize(file.length()));
			fos.flush();
			fos.close();
			// The path is recorded only after the write and close succeed; on IOException the key
			// gets no entry and isCached stays false.
			memoryCache.put(key,file.getAbsolutePath());//保存到内存
		} catch (IOException e) {
			AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},71), HexDecryptUtils.decrypt(new byte[]{},250) + e.getMessage());
		}
	}



	/**
	 * Each callback gets its own mutable RGB_565 copy, and the original is recycled once all of
	 * them have run. Callers therefore never hold the passed bitmap. If the set is missing or
	 * empty, the original is not recycled.
	 */
	public final void notifySuccess(final String key, final Bitmap bitmap) {
		if(pendingRequests.containsKey(key)) {
			MainHandler.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					CopyOnWriteArraySet<LoadCallback> callbackSet = pendingRequests.get(key);
					if(callbackSet!=null && callbackSet.size()>0){
						for (LoadCallback call : callbackSet) {
							try {
								//通知前复制防止失效无法读取Bitmap信息
								Bitmap dup = bitmap.copy(Bitmap.Config.RGB_565,true);
								if(dup!=null) {
									call.onSuccess(key, dup);
								}else{
									// copy() returns null when it cannot make the copy, and that
									// callback gets an error instead.
									call.onError(key,HexDecryptUtils.decrypt(new byte[]{},63));
								}
							}catch (Exception e){
								call.onError(key,Base64DecryptUtils.decrypt(new byte[]{},17));
							}
						}
						callbackSet.clear();
						if(bitmap!=null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					removePending(key);
				}
			});
		}

	}
	/**
	 * With a mapped path, the file is decoded on a pool thread; with none, onError runs at once on
	 * the calling thread.
	 */
	public final void loadFromMemory(String key, LoadCallback callback) {
		if(null != memoryCache && null != memoryCache.get(key)) {
			DiskReadTask task = new DiskReadTask(this, key, callback);
			ThreadPoolManager.getInstance().enqueue(task);
		}else{
			callback.onError(key,Base64DecryptUtils.decrypt(new byte[]{},119));
		}
	}

	public void fetch(final Context context, final String url, final LoadCallback callback) {
		// There are three cases: a decodable cached file, a download already pending for the URL,
		// or a new download.
		if(isCached(url)){
			final String key = url;
			String msg = Base64DecryptUtils.decrypt(new byte[]{},105) + key;
			AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},199),msg);
			loadFromMemory(key,callback);
		}else{
			// Joining an in-flight request avoids a second download; its callbacks get the same
			// result when it completes.
			if(pendingRequests.containsKey(url)){
				final String key = url;
				String msg = Base64DecryptUtils.decrypt(new byte[]{},190) + key;
				AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},74),msg);
				CopyOnWriteArraySet<LoadCallback> callbackSet = pendingRequests.get(key);
				callbackSet = callbackSet != null ? callbackSet : new CopyOnWriteArraySet<LoadCallback>();
				callbackSet.add(callback);
			}else {
				try {
					// The set is stored before the call is enqueued, so a concurrent fetch of the
					// same URL sees it as pending.
					CopyOnWriteArraySet<LoadCallback> callbackSet = new CopyOnWriteArraySet<LoadCallback>();
					callbackSet.add(callback);
					pendingRequests.put(url,callbackSet);
					String curl = url;
					// lastIndexOf returns -1 when the separator is missing, making index 0 and
					// leaving the URL unchanged. Otherwise only the text after the last separator
					// may be encoded, and the prefix is kept as is.
					int index = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{},26)) + 1;
					if (index > 0) {
						String path = url.substring(index);
						if (needsEncoding(path)) {
							path = URLEncoder.encode(path, HexDecryptUtils.decrypt(new byte[]{},55));
						}
						curl = url.substring(0, index) + path;
					}

					Request request = new Request.Builder().get().url(curl).build();
					AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},213), HexDecryptUtils.decrypt(new byte[]{},236) + url);
					AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},130), Base64DecryptUtils.decrypt(new byte[]{},228) + curl);
					// enqueue returns at once; both methods run on OkHttp's worker threads, which
					// makes the blocking decodes and the Glide wait below possible there.
					client.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							notifyFailure(url, Base64DecryptUtils.decrypt(new byte[]{},43) + e.getMessage());
						}
						@Override
						public void onResponse(Call call, final Response response) {
							try {
								// The whole body is read into memory before any decoding.
								final byte[] picBuffer = response.body().bytes();
								// 81920 bytes is the size threshold and 262144 is used as a pixel
								// limit, for example 512x512.
								int defaultSize = 10 * 8 * 1024, maxDefaultSize = 32 * 8 * 1024;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								ByteArrayInputStream inputStream = new ByteArrayInputStream(picBuffer);//要先转换成流才能进行解压
								BitmapFactory.decodeStream(inputStream, null, options);
								inputStream.close();
								// Estimates how many 80 KB units the image exceeds, e.g. 50000
								// bytes gives 0-1 = -1 and 200000 gives 2-1 = 1. With sampling,
								// the bytes are first divided by inSampleSize squared: 2,000,000
								// at 4 gives 125000/81920 - 1 = 0.
								int scaleRadio = picBuffer.length / defaultSize - 1;
								int inSampleSize = calculateInSampleSize(options, -1, maxDefaultSize);
								options.inSampleSize = inSampleSize;
								if (inSampleSize > 1)
									scaleRadio = picBuffer.length / (inSampleSize * inSampleSize) / defaultSize - 1;
								AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},179), HexDecryptUtils.decrypt(new byte[]{},74) + formatBytes(picBuffer.length));
								if (scaleRadio > 1) {
									AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},83), Base64DecryptUtils.decrypt(new byte[]{},44) + options.inSampleSize);
								}
								options.inJustDecodeBounds = false;//定要注意将IsJustBounds设为False，否则加载空图片

								// Small images, e.g. 400x300 at 40000 bytes with inSampleSize 1
								// and scaleRadio -1, are saved raw and decoded at full size.
								if (inSampleSize < 2 && scaleRadio < 0) {
									AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},231), HexDecryptUtils.decrypt(new byte[]{},227));
									saveToDisk(context, url, picBuffer);
									AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},46), HexDecryptUtils.decrypt(new byte[]{},202) + memoryCache.get(url));
									File file = new File(memoryCache.get(url));
									AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},98), file.exists() + HexDecryptUtils.decrypt(new byte[]{},254) + memoryCache.get(url) + HexDecryptUtils.decrypt(new byte[]{},5) + file.getTotalSpace());
									if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
										AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},64), HexDecryptUtils.decrypt(new byte[]{},7));
										decodeBitmap(picBuffer);
									}
									ByteArrayInputStream inputStream2 = new ByteArrayInputStream(picBuffer);//要先转换成流才能进行解压
									Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream2);
									inputStream2.close();
									if (null != decodedBitmap) {
										notifySuccess(url, decodedBitmap);
										return;
									}
									// When BitmapFactory cannot decode the bytes, Glide loads the
									// URL itself and get() blocks this worker thread until it
									// finishes or throws.
									Future<Bitmap> bitmapFuture = Glide.with(context).asBitmap().load(url).submit();

									Bitmap loadedBitmap = null;
									try {
										loadedBitmap = (Bitmap) bitmapFuture.get();//阻塞当前线程获取Bitmap
									} catch (Throwable e) {
										e.printStackTrace();
									}
									if (null != loadedBitmap) {
										notifySuccess(url, loadedBitmap);
										return;
									}
								} else {
									// Larger images are decoded with the computed inSampleSize.
									// compressAndSave finishes before notifySuccess posts the code
									// that recycles decodedBitmap, and callbacks receive copies of
									// the sampled bitmap, not compressAndSave's result.
									ByteArrayInputStream inputStream2 = new ByteArrayInputStream(picBuffer);//要先转换成流才能进行解压
									Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream2, null, options);
									inputStream2.close();
									inputStream2 = null;
									if (decodedBitmap != null) {
										AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},49), Base64DecryptUtils.decrypt(new byte[]{},21));
										compressAndSave(context, 90, url, decodedBitmap);
										notifySuccess(url, decodedBitmap);
										return;
									}
								}
								// Reached when each decode path yields null.
								notifyFailure(url, Base64DecryptUtils.decrypt(new byte[]{},103));
							}catch (Throwable throwable) {
								throwable.printStackTrace();
								notifyFailure(url, HexDecryptUtils.decrypt(new byte[]{},63) + throwable.getMessage());
							}
						}
					});
				}catch (Throwable throwable){
					// Request.Builder.url throws IllegalArgumentException for a URL it cannot
					// parse. The pending entry already exists, so notifyFailure can answer it.
					notifyFailure(url, HexDecryptUtils.decrypt(new byte[]{},20) + throwable.getMessage());
				}

			}
		}
	}
	/**
	 * Reads a cached file on a ThreadPoolManager thread and hands the Bitmap to the main thread
	 * through DeliverBitmap.
	 */
	public class DiskReadTask extends Task {
		private final ImageLoader loader;
		private final String key;
		private final LoadCallback callback;
		public DiskReadTask(ImageLoader loader, String key, LoadCallback callback) {
			this.loader = loader;
			this.key = key;
			this.callback = callback;
		}
		@Override
		public void doWork() {
			// The path is looked up again from the cache, so an entry evicted since scheduling is
			// seen here, and the miss branch calls onError on this worker thread.
			if(new File(loader.memoryCache.get(key)).exists()){
				Bitmap bitmap=null;
				try {
					AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},220), HexDecryptUtils.decrypt(new byte[]{},49) + loader.memoryCache.get(key));
					bitmap = BitmapFactory.decodeFile(loader.memoryCache.get(key));
					AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{},1), HexDecryptUtils.decrypt(new byte[]{},82) + (null == bitmap));
					AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{},93), HexDecryptUtils.decrypt(new byte[]{},152) + bitmap.getByteCount() +Base64DecryptUtils.decrypt(new byte[]{},243) + formatBytes(bitmap.getByteCount()));
					if (bitmap != null) {
						// Delivery is posted so onSuccess runs on the main thread.
						MainHandler.getMainHandler().post(new DeliverBitmap(this, bitmap));
					}
				} catch (Throwable e) {
					callback.onError(key, Base64DecryptUtils.decrypt(new byte[]{},244));
					e.printStackTrace();
				}
			}else{
				callback.onError(key,HexDecryptUtils.decrypt(new byte[]{},187));
			}
		}
		/**
		 * Catches anything the callback throws so it does not propagate out of the main handler's
		 * loop.
		 */
		public class DeliverBitmap implements Runnable {
			private final DiskReadTask task;
			private final Bitmap bitmap;
			public DeliverBitmap(DiskReadTask task, Bitmap bitmap) {
				this.task = task;
				this.bitmap = bitmap;
			}
			@Override
			public void run() {
				try {
					task.callback.onSuccess(task.key, bitmap);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}
	}
}
