package com.garvodor;

/**
 * Exception indicating something went wrong with the form.
 */
public class FormException extends Exception {
    // === Error codes ==============================================

    public static final int ERROR_CODE_0 = 0;

    public static final int ERROR_CODE_1 = 1;

    public static final int ERROR_CODE_2 = 2;

    public static final int ERROR_CODE_3 = 3;

    public static final int ERROR_CODE_4 = 4;

    public static final int ERROR_CODE_5 = 5;

    /**
     * Instantiates a form exception with the message for the given error code.
     *
     * @param errorCode the error code that identifies the message.
     */
    public FormException(int errorCode) {
        super(ErrorMessages.getMessage(errorCode));
    }

    /**
     * Instantiates a form exception with the formatted message for the given
     * error code.
     *
     * @param errorCode the error code that identifies the message.
     * @param arguments values that fill in the placeholders of the message
     *                  selected by the given error code.
     */
    public FormException(int errorCode, Object... arguments) {
        // Java picks this constructor only when arguments follow the code. FormException(code)
        // alone uses the int-only constructor.
        super(ErrorMessages.formatMessage(errorCode, arguments));
    }

    /**
     * Uses the text as given, with no lookup by error code.
     */
    public FormException(String message) {
        super(message);
    }
}
