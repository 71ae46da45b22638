/*
 * Wraps an AdSizeImpl and passes equality, hashing and text to it. The preset sizes are built from
 * width and height pairs, such as 320 by 50 for BANNER_320x50.
 */
package com;

@Deprecated
public final class AdSize
{
    public static final AdSize FULL_WIDTH = new AdSize(-1, -2);
    public final AdSizeImpl adSize;
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE= new AdSize(300, 250);
    public static final AdSize BANNER_468x60 = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

    private AdSize(int w, int h)
    {
        this(new AdSizeImpl(w, h));
    }

    public AdSize(AdSizeImpl adSizeImpl)
    {
        this.adSize = adSizeImpl;
    }


    @Override
    public final boolean equals(Object other)
    {
        // A null argument also fails instanceof, so equals(null) returns false. Two AdSize objects
        // are equal whenever their wrapped values compare equal, so hashCode delegates to the same
        // value to stay consistent.
        if (!(other instanceof AdSize))
        {
            return false;
        }
        final AdSize otherAdSize = (AdSize) other;
        return this.adSize.equals(otherAdSize.adSize);
    }

    @Override
    public final int hashCode()
    {
        return this.adSize.hashCode();
    }

    @Override
    public final String toString()
    {
        return this.adSize.toString();
    }
}
