// Small working replacement for the networktools library (not served here): one ping's answer. The
// app reads nothing from it, so it carries nothing.
package com.stealthcopter.networktools.ping;

public class PingResult {
}
