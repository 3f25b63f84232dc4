/*
 * Holds three mutable strings for AWS setup: the credentials provider name, the credentials
 * profile name and the region. There are no defaults or checks, so each getter returns null until
 * its setter runs.
 */
package co.quaveren.ares.aws.core.config;

public class AWSProperties {

    private String credentialsProvider;
    private String credentialsProfile;
    private String region;

    public String getCredentialsProvider() {
        return credentialsProvider;
    }

    public void setCredentialsProvider(String credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public String getCredentialsProfile() {
        return credentialsProfile;
    }

    public void setCredentialsProfile(String credentialsProfile) {
        this.credentialsProfile = credentialsProfile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
