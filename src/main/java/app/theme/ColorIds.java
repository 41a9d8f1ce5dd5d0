package app.theme;

public final class ColorIds {
    public static final int primaryColorId = 2131623940;
    public static final int accentColorId = 2131623941;
}
