package com.minotra.violet.model;

/**
 * One cell of the home grid; MainPageFragment fills only its title.
 */
public class FunctionBean {
    public String title;
}
