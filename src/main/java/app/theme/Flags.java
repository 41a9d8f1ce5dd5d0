package app.theme;

public class Flags {
    public static final int firstIndex = 0;
    public static final int maxLines = 5;
}
