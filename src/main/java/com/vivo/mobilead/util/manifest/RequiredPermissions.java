/*
 * Empty, so ManifestChecker.checkPermissions loops over nothing and never throws.
 */
package com.vivo.mobilead.util.manifest;

public class RequiredPermissions {


    public static final String[] PERMISSIONS = {
    };
}
