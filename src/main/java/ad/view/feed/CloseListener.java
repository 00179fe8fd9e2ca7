/*
 * Single-method callback for a close event, handed to a view through
 * AdEventListener.setCloseListener.
 */
package ad.view.feed;

public interface CloseListener {

    void onClose();
}
