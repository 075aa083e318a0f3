// Small working replacement for the networktools library (not served here): the end of a ping run.
// The app reads nothing from it, so it carries nothing.
package com.stealthcopter.networktools.ping;

public class PingStats {
}
