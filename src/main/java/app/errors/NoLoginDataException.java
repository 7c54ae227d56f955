package app.errors;

/**
 * No login data is stored and none can be built from the stored server URLs.
 */
public class NoLoginDataException extends Exception {
}
