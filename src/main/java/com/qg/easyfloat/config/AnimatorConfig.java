package com.qg.easyfloat.config;

/** Settings handed to an AnimatorFactory for a float window's enter/exit animation; no caller reads any yet. */
public class AnimatorConfig {
}
