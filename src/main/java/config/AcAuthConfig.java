package config;

/**
 * Authentication settings handed to SupremaAc.setCardDataCustom; that call reads none of them,
 * so the type has no members yet.
 */
public class AcAuthConfig {
}
