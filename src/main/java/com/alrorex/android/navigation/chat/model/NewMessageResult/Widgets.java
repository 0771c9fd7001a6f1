package com.alrorex.android.navigation.chat.model.NewMessageResult;

/**
 * Has no fields, so it acts only as a placeholder target for its JSON value.
 */
public class Widgets {

}
