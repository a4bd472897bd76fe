/*
 * Mutable record of one radio program or station profile, filled through setters with no
 * constructor arguments. Every string field stays null until its setter runs, and id stays 0, so
 * callers reading a partly filled instance must handle nulls.
 */
package net.syrorio.universalradio.model;

@SuppressWarnings("WeakerAccess")
public class ProgramInfo {
    /**
     * Seventeen strings declared on one line. frequency and imageUrl-like fields are plain text
     * with no format checks; whatever the setter receives is stored as is.
     */
    private String title,description,website,thumbnail,facebook,instagram,phone,email,imageUrl,streamUrl,frequency,genre,language,logo,author,address,twitter;
    /**
     * Starts at 0 until setId is called, so 0 cannot be told apart from an unset id.
     */
    private int id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * No range check, so any int, including negatives or 0, is accepted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns null unless setStreamUrl has been called. The value is returned exactly as it was
     * stored.
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    /**
     * frequency has no setter in this class, so it is never assigned here and always returns null.
     */
    public String getFrequency() {
        return frequency;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getAuthor() {
        return author;
    }

    public String getAddress() {
        return address;
    }

    public String getTwitter() {
        return twitter;
    }
    /**
     * Setters overwrite without validation, and passing null clears a field.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }





}
