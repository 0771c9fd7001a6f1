// Stand-in for material-dialogs' DialogAction (not served): which button of a dialog was tapped.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
