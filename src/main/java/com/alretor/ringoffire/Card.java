package com.alretor.ringoffire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card of the deck; Parcelable so that the deck survives in the instance state.
 */
public class Card implements Parcelable {
    public static final Parcelable.Creator<Card> CREATOR = new CardCreator();

    private final String suit;
    private final int rank;
    private final String imageName;

    public Card(String suit, int rank, String imageName) {
        this.suit = suit;
        this.rank = rank;
        this.imageName = imageName;
    }

    public String getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public String getImageName() {
        return imageName;
    }

    /** Suit followed by rank, such as "c1", or "j3" for the dragon. */
    public String getCode() {
        return suit + rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(suit);
        out.writeInt(rank);
        out.writeString(imageName);
    }
}
