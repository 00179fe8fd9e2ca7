package ui.popup;

public interface ResultCallback {
    /**
     * Вызывается, когда согласие пользователя получено.
     */
    void onSuccess();

    void onFailure();
}
