/*
 * Plain mutable holder that carries one parsed row from a JSON task to the list adapters. Every
 * string field stays null until its setter is called, and no getter checks for that.
 */
package solnoria.tiwariacademy.class12.adapter;

/**
 * One row of a list. The screens reuse the fields: email holds the PDF count, the PDF path or the
 * video id, gender the video count and attendance the icon URL. isad marks an ad row.
 */
public class User {
    private String name, id, email, gender, attendance;
    /**
     * Defaults to false, so a row counts as an ordinary item unless setIsad(true) is called.
     */
    private boolean isad;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public boolean isIsad() {
        return isad;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }
}
