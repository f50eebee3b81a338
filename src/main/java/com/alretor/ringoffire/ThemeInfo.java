package com.alretor.ringoffire;

/**
 * Plain holder for one theme's metadata, all kept as strings: title, short name, description,
 * path, author, license and version. Every field starts as null and is filled through its setter,
 * as the SAX text listeners do when an element ends. copy gives a separate object with the same
 * values, and toString joins three of the fields into one line.
 */
public class ThemeInfo {
    private String title;
    private String shortName;
    private String description;
    private String path;
    private String author;
    private String license;
    private String version;

    public ThemeInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Copies field by field, so setters called on the copy leave this object as it was; the
     * Strings are shared, which is harmless because String is immutable.
     */
    public ThemeInfo copy() {
        ThemeInfo copy = new ThemeInfo();

        copy.title = this.title;
        copy.shortName = this.shortName;
        copy.description = this.description;
        copy.path = this.path;
        copy.author = this.author;
        copy.license = this.license;
        copy.version = this.version;

        return copy;
    }

    @Override
    public String toString() {
        // For example, title Dark, author anon and version 2 give "Dark by anon - 2"; unset fields
        // print as null.
        return this.title + " by " + this.author + " - " + this.version;
    }
}
