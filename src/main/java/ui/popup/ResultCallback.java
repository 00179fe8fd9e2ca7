package ui.popup;

public interface ResultCallback {
    /**
     * Вызывается, когда согласие пользователя получено.
     */
    void onAgreed();

    void onRejected();
}
