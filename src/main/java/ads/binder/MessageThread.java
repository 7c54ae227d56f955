/*
 * A thread that, once started, logs the text it was built with through a new AdLogger.
 */
package ads.binder;

final class MessageThread extends Thread {
    private final String text;

    MessageThread(final ThreadOwner threadOwner, String text) {
        super();
        this.text = text;
    }

    @Override
    public final void run() {
        new AdLogger().log(this.text);
    }
}
