// Stand-in for AppUpdater's UpdateFrom (com.github.javiersantos.appupdater.enums): where the
// latest version would be looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom { GOOGLE_PLAY }
