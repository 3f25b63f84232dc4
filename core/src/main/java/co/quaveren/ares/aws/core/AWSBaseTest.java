/*
 * Test subclasses inherit AWS settings preset to use the default credentials profile in the
 * us-east-1 region.
 */
package co.quaveren.ares.aws.core;

import co.quaveren.ares.aws.core.config.AWSProperties;

public abstract class AWSBaseTest {

    /**
     * Each test instance gets its own copy, which subclass constructors can change because they
     * run after this one.
     */
    protected AWSProperties properties = new AWSProperties();

    /**
     * Via Profile Credentials
     */
    public AWSBaseTest() {
        this.properties.setCredentialsProvider("profile");
        this.properties.setCredentialsProfile("default");
        this.properties.setRegion("us-east-1");
    }
}
