/*
 * Checks that a test class built on AWSBaseTest sees the inherited properties set to the "profile"
 * provider, the "default" profile and us-east-1.
 */
package co.quaveren.ares.aws.core;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class ProfileCredentialsTest extends AWSBaseTest {

    @Test
    void subclassSeesDefaultProfileInUsEast1() {
        assertThat(properties.getCredentialsProvider()).isEqualTo("profile");
        assertThat(properties.getCredentialsProfile()).isEqualTo("default");
        assertThat(properties.getRegion()).isEqualTo("us-east-1");
    }
}
