package app.theme;

public final class StyleIds {
    public static final int styleId = 2131821035;
}
