/*
 * Declares no fields, so Gson keeps nothing from a "map_controls" object.
 */
package com.alrorex.android.navigation.chat.model.NewMessageResult;

public class MapControls {

    

}
