/*
 * Callbacks that HtmlContentPresenterImpl drives: title, page content, and the loading and
 * no-connection indicators.
 */
package app.main.presenters;

public interface HtmlContentView {

    void setViewTitle(String title);

    void displayContent(String version);

    void displayNoInet();

    void hideNoInet();

    void displayContent(String mimeType, String content);

    void showLoading();

    void hideLoading();
}
