/*
 * Holds one mention for RichEditText, which inserts insertRule + insertContent + "\b" as text,
 * tints it with insertColor and keeps the model so getRichInsertList can report it while that
 * exact text remains; containCompany reads id 0. The fields are set once in the constructor and
 * have no setters.
 */
package com.ixlevel.checkin.view;

/**
 * One mention inserted into a RichEditText: the rule character ("@"), the text after it, the id
 * it stands for and the colour it is shown in ("#010597").
 */
public class InsertModel {

    private String insertRule;
    private String insertContent;
    private int id;
    private String insertColor;

    public InsertModel(String insertRule, String insertContent, int id, String insertColor) {
        this.insertRule = insertRule;
        this.insertContent = insertContent;
        this.id = id;
        this.insertColor = insertColor;
    }

    public String getInsertRule() {
        return insertRule;
    }

    public String getInsertContent() {
        return insertContent;
    }

    public int getId() {
        return id;
    }

    public String getInsertColor() {
        return insertColor;
    }
}
