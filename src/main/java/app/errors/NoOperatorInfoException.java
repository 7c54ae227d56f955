package app.errors;

/**
 * The stored operator login info is empty.
 */
public class NoOperatorInfoException extends Exception {
}
