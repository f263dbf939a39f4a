/*
 * Mutable data holder for one user account: personal name and title, work and home address, two
 * phone numbers, login name, email and a boolean check flag, each reachable only through its own
 * getter and setter. No setter validates or changes its argument, so null or empty strings are
 * stored as given and each getter returns the last value written. Unset String fields read as
 * null, the int as 0 and the boolean as false. Instances share no state and need no call order.
 */
package com.brimemex.user_account;

public class UserDetails {

    private String vorName;
    private String name;
    /**
     * Unlike the other fields, this name starts with a capital letter; its accessors are getTitel
     * and setTitel.
     */
    private String Titel;
    /**
     * Kept as a plain int rather than text; it reads 0 until set, and the class puts no range on
     * it.
     */
    private int fachrichtung;
    private String arbeitKlinic;
    private String arbeitAbteilung;
    /**
     * The work address is split into three strings for street with house number, place and postal
     * code. Keeping the postal code as a String keeps leading zeros, so "01067" stays five
     * characters.
     */
    private String arbeitStrabeHausnummer;
    private String arbeitOrt;
    private String arbeitPostleitzahl;
    /**
     * The home address uses the same three-part split as the work address fields above.
     */
    private String zuhauseStrabeHausnummer;
    private String zuhauseOrt;
    private String zuhausePostleitzahl;
    private String telefon1;
    private String telefon2;
    private String username;
    private String emailId;
    /**
     * Being a primitive, this reads false on a new instance until setDocCheckStatus(true) is
     * called.
     */
    private boolean docCheckStatus;

    public String getVorName() {
        return vorName;
    }

    public void setVorName(String vorName) {
        this.vorName = vorName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitel() {
        return Titel;
    }

    public void setTitel(String titel) {
        // The assignment needs no this because the parameter titel differs in case from the field
        // Titel, so the field is not shadowed.
        Titel = titel;
    }

    public int getFachrichtung() {
        return fachrichtung;
    }

    public void setFachrichtung(int fachrichtung) {
        this.fachrichtung = fachrichtung;
    }

    public String getArbeitKlinic() {
        return arbeitKlinic;
    }

    public void setArbeitKlinic(String arbeitKlinic) {
        this.arbeitKlinic = arbeitKlinic;
    }

    public String getArbeitAbteilung() {
        return arbeitAbteilung;
    }

    public void setArbeitAbteilung(String arbeitAbteilung) {
        this.arbeitAbteilung = arbeitAbteilung;
    }

    public String getArbeitStrabeHausnummer() {
        return arbeitStrabeHausnummer;
    }

    public void setArbeitStrabeHausnummer(String arbeitStrabeHausnummer) {
        this.arbeitStrabeHausnummer = arbeitStrabeHausnummer;
    }

    public String getArbeitOrt() {
        return arbeitOrt;
    }

    public void setArbeitOrt(String arbeitOrt) {
        this.arbeitOrt = arbeitOrt;
    }

    public String getArbeitPostleitzahl() {
        return arbeitPostleitzahl;
    }

    public void setArbeitPostleitzahl(String arbeitPostleitzahl) {
        this.arbeitPostleitzahl = arbeitPostleitzahl;
    }

    public String getZuhauseStrabeHausnummer() {
        return zuhauseStrabeHausnummer;
    }

    public void setZuhauseStrabeHausnummer(String zuhauseStrabeHausnummer) {
        this.zuhauseStrabeHausnummer = zuhauseStrabeHausnummer;
    }

    public String getZuhauseOrt() {
        return zuhauseOrt;
    }

    public void setZuhauseOrt(String zuhauseOrt) {
        this.zuhauseOrt = zuhauseOrt;
    }

    public String getZuhausePostleitzahl() {
        return zuhausePostleitzahl;
    }

    public void setZuhausePostleitzahl(String zuhausePostleitzahl) {
        this.zuhausePostleitzahl = zuhausePostleitzahl;
    }

    public String getTelefon1() {
        return telefon1;
    }

    public void setTelefon1(String telefon1) {
        this.telefon1 = telefon1;
    }

    public String getTelefon2() {
        return telefon2;
    }

    public void setTelefon2(String telefon2) {
        this.telefon2 = telefon2;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * The is-prefix follows the JavaBeans boolean convention, so bean-based tools see a property
     * named docCheckStatus.
     */
    public boolean isDocCheckStatus() {
        return docCheckStatus;
    }

    public void setDocCheckStatus(boolean docCheckStatus) {
        this.docCheckStatus = docCheckStatus;
    }
}
