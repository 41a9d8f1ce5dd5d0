package app.model;

/**
 * Whose settings a TimedSettings holds; its holders read nothing of it.
 */
public class Owner {
}
