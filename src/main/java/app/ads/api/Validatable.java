/*
 * Single check shared by the banner, banner view, fullscreen controller and overlay contracts.
 */
package app.ads.api;

public interface Validatable {
   boolean isValid();
}
