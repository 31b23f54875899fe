/*
 * Serializable type whose constructor takes name, email and phone values and keeps no fields.
 */
package app.model;

import java.io.Serializable;

public class Profile implements Serializable {
    public Profile(String firstName, String lastName, String email, String phone, Long phoneExt)
    {
    }
}
