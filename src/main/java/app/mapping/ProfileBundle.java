/*
 * Groups a profile's details, settings and preferences into one object. Its three final fields are
 * set once in the constructor, so the three parts can be passed around together.
 */
package app.mapping;

import details.ProfileDetails;

import settings.ProfileSettings;

import preferences.ProfilePreferences;

/**
 * profile Bundle
 */
public final class ProfileBundle {

    public final ProfileDetails         details;
    public final ProfileSettings        settings;
    public final ProfilePreferences     preferences;

    public ProfileBundle(ProfileDetails profileDetails, ProfileSettings profileSettings, ProfilePreferences profilePreferences) {
        this.details = profileDetails;
        this.settings = profileSettings;
        this.preferences = profilePreferences;
    }
}
