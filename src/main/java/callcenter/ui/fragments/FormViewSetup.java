package callcenter.ui.fragments;

/**
 * Called by FormWebViewFragment before it configures its WebView. The form page needs no set-up
 * beyond the WebView settings made there, so there is nothing to prepare.
 */
class FormViewSetup {

    static void prepare() {
    }
}
