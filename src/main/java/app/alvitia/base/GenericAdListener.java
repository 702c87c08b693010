package app.alvitia.base;

/**
 * Common type of the house-ad listeners; each format declares its own callbacks.
 */
public interface GenericAdListener {
}
