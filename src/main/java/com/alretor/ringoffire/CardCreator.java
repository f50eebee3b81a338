package com.alretor.ringoffire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a card back in the order Card.writeToParcel wrote it.
 */
class CardCreator implements Parcelable.Creator<Card> {

    @Override
    public Card createFromParcel(Parcel in) {
        return new Card(in.readString(), in.readInt(), in.readString());
    }

    @Override
    public Card[] newArray(int size) {
        return new Card[size];
    }
}
