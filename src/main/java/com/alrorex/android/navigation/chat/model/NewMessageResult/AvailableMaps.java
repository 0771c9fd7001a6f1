/*
 * Maps the "available_maps" object of a Chattable to twelve string fields, one for each numeric
 * key. The keys are "1" to "6", "10" to "12", "14", "15" and "16". Gson drops keys 7, 8, 9 and 13,
 * and any other key, when it reads the object. A listed key that is absent leaves its field null.
 */
package com.alrorex.android.navigation.chat.model.NewMessageResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableMaps {

    /**
     * A JSON key that starts with a digit cannot be a Java name, so each field takes an underscore
     * prefix and SerializedName supplies the real key.
     */
    @SerializedName("1")
    @Expose
    private String _1;
    /**
     * Gson reads a JSON number under this key as its text, so 2 becomes "2".
     */
    @SerializedName("2")
    @Expose
    private String _2;
    @SerializedName("3")
    @Expose
    private String _3;
    @SerializedName("4")
    @Expose
    private String _4;
    @SerializedName("5")
    @Expose
    private String _5;
    @SerializedName("6")
    @Expose
    private String _6;
    /**
     * The numbering jumps from 6 to 10 and skips 13; a new key needs its own field, annotation,
     * getter and setter here.
     */
    @SerializedName("10")
    @Expose
    private String _10;
    @SerializedName("11")
    @Expose
    private String _11;
    @SerializedName("12")
    @Expose
    private String _12;
    @SerializedName("14")
    @Expose
    private String _14;
    @SerializedName("15")
    @Expose
    private String _15;
    @SerializedName("16")
    @Expose
    private String _16;

    /**
     * 
     * @return
     *     The _1
     */
    public String get1() {
        // Returns null when the key was absent or JSON null; no default is filled in.
        return _1;
    }

    /**
     * 
     * @param _1
     *     The 1
     */
    public void set1(String _1) {
        // Replaces the value with no checks; passing null clears it.
        this._1 = _1;
    }

    /**
     * 
     * @return
     *     The _2
     */
    public String get2() {
        return _2;
    }

    /**
     * 
     * @param _2
     *     The 2
     */
    public void set2(String _2) {
        this._2 = _2;
    }

    /**
     * 
     * @return
     *     The _3
     */
    public String get3() {
        return _3;
    }

    /**
     * 
     * @param _3
     *     The 3
     */
    public void set3(String _3) {
        this._3 = _3;
    }

    /**
     * 
     * @return
     *     The _4
     */
    public String get4() {
        return _4;
    }

    /**
     * 
     * @param _4
     *     The 4
     */
    public void set4(String _4) {
        this._4 = _4;
    }

    /**
     * 
     * @return
     *     The _5
     */
    public String get5() {
        return _5;
    }

    /**
     * 
     * @param _5
     *     The 5
     */
    public void set5(String _5) {
        this._5 = _5;
    }

    /**
     * 
     * @return
     *     The _6
     */
    public String get6() {
        return _6;
    }

    /**
     * 
     * @param _6
     *     The 6
     */
    public void set6(String _6) {
        this._6 = _6;
    }

    /**
     * 
     * @return
     *     The _10
     */
    public String get10() {
        return _10;
    }

    /**
     * 
     * @param _10
     *     The 10
     */
    public void set10(String _10) {
        this._10 = _10;
    }

    /**
     * 
     * @return
     *     The _11
     */
    public String get11() {
        return _11;
    }

    /**
     * 
     * @param _11
     *     The 11
     */
    public void set11(String _11) {
        this._11 = _11;
    }

    /**
     * 
     * @return
     *     The _12
     */
    public String get12() {
        return _12;
    }

    /**
     * 
     * @param _12
     *     The 12
     */
    public void set12(String _12) {
        this._12 = _12;
    }

    /**
     * 
     * @return
     *     The _14
     */
    public String get14() {
        // Reads key "14"; there is no getter for 13, since no such field exists.
        return _14;
    }

    /**
     * 
     * @param _14
     *     The 14
     */
    public void set14(String _14) {
        this._14 = _14;
    }

    /**
     * 
     * @return
     *     The _15
     */
    public String get15() {
        return _15;
    }

    /**
     * 
     * @param _15
     *     The 15
     */
    public void set15(String _15) {
        this._15 = _15;
    }

    /**
     * 
     * @return
     *     The _16
     */
    public String get16() {
        // The last field; get16 reads the highest key this class keeps.
        return _16;
    }

    /**
     * 
     * @param _16
     *     The 16
     */
    public void set16(String _16) {
        this._16 = _16;
    }

}
