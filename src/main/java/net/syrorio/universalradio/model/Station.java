/*
 * Simple station record with a name, a URL and an index.
 */
package net.syrorio.universalradio.model;

@SuppressWarnings("WeakerAccess")
public class Station {
    private String name ;
    private String url;
    private int index;
    /**
     * Leaves name and url null and index 0. No setters exist, so these fields never change
     * afterward.
     */
    public Station(){
    }
    /**
     * Stores the values as given, with no null or range checks.
     */
    public Station(String name, String url, int index){
        this.name = name;
        this.url=url;
        this.index=index;
    }
    public int getIndex()
    {
        return this.index;
    }
    public String getName()
    {
        return this.name;
    }
    public String getUrl()
    {
        return this.url;
    }
}
