package ads.binder;

/**
 * The owner a MessageThread is started for.
 */
interface ThreadOwner {
}
