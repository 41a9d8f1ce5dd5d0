package app.theme;

public final class DimenIds {
    public static final int dimenId = 2131165344;
}
