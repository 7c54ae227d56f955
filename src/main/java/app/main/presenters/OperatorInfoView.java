/*
 * Display contract for operator info: loading and no-connection indicators, the info layout, the
 * licence, retry prompts for input or login errors, and a web page.
 */
package app.main.presenters;

import com.galvadex.mpmpanel.models.OperatorInfoModel;

public interface OperatorInfoView {

    void showLoading();

    void hideLoading();

    void showLayout(OperatorInfoModel model);

    void showLicense();

    void showInputDataErrorRetry();

    void showLoginProcessErrorRetry();

    void showWebPage(String userUrl);

    void displayNoInet();

    void hideNoInet();
}
