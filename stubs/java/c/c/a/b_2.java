// Stand-in for material-dialogs' DialogAction (c.c.a.b_2): which button of the dialog was pressed.
package c.c.a;

public enum b_2 {
    POSITIVE,
    NEGATIVE
}
