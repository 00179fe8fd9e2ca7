/*
 * Empty marker type that most AdFactory creators take as ad configuration.
 */
package app.ads.config;

public interface AdOptions {}
