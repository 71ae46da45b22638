/*
 * Holds an app's package name, title, icon URL and link as public fields.
 */
package com;

public final  class AppInfo {
    public String packageName;
    public String title;
    public String iconUrl;
    public String url;
}
