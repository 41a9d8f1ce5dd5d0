package com.mitanix.base;

/**
 * Data binding variable ids, as the data binding compiler writes them for the layouts' variables.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 5;
}
