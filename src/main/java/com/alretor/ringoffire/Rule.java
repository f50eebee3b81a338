package com.alretor.ringoffire;

/**
 * A card rule: its title and description, the rank it belongs to and the suits it covers.
 */
public class Rule {
    private final String text;
    private final String description;
    private final String number;
    private final String suits;

    public Rule(String text, String description, String number, String suits) {
        this.text = text;
        this.description = description;
        this.number = number;
        this.suits = suits;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getNumber() {
        return number;
    }

    public String getSuits() {
        return suits;
    }
}
