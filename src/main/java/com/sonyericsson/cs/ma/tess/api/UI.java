package com.sonyericsson.cs.ma.tess.api;

/**
 * An interface to provide an abstract user interface.
 * 
 */
public interface UI {

    /**
     * A text message that are shown and fade out i.e. auto dismiss after timeout
     *
     * @param description The text to be shown.
     */
    void showText(String description);

    /**
     * Show options for the user to choose from.
     *
     * @param title The title of the prompt
     * @param description a description to be displayed to the user.
     * @param options the option string array.
     * @return The array index of the choosed option or -1 if no option was choosed.
     */
    int promptOptions(String title, String description, String[] options);

    /**
     * Display a message and wait for the 'OK' to be pressed prior continue.
     *
     * @param title The title of the prompt
     * @param message The message produced to the user
     */
    void promptOK(String title, String message);

    /**
     * Prompt text action i.e. get text input from the user.
     *
     * @param title The title of the prompt
     * @param message The message produced to the user
     * @return The text string provided by the user
     */
    String getTextInput(String title, String message);
}
