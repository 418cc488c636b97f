// Stand-in for AppUpdater's AppUpdaterError (com.github.javiersantos.appupdater.enums): why a
// check failed. The stand-in's check (see AppUpdaterUtils) cannot fail, so there is no value.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError { }
