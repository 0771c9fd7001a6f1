/*
 * Keeps only the "widgets" and "listview" entries of a Chattable's "settings" object. Other keys
 * are dropped when read, and an absent entry leaves its getter returning null.
 */
package com.alrorex.android.navigation.chat.model.NewMessageResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {
    @SerializedName("widgets")
    @Expose
    private Widgets widgets;
    /**
     * The JSON key is the lowercase "listview", unlike the snake_case keys elsewhere.
     */
    @SerializedName("listview")
    @Expose
    private Listview listview;

    /**
     * 
     * @return
     *     The widgets
     */
    public Widgets getWidgets() {
        return widgets;
    }

    /**
     * 
     * @param widgets
     *     The widgets
     */
    public void setWidgets(Widgets widgets) {
        this.widgets = widgets;
    }

    /**
     * 
     * @return
     *     The listview
     */
    public Listview getListview() {
        return listview;
    }

    /**
     * 
     * @param listview
     *     The listview
     */
    public void setListview(Listview listview) {
        this.listview = listview;
    }

}
