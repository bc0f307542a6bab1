-- Prosody config for the chat library's server on loopback (template: ChatServer fills in the ${...} values
-- and writes it under target/chatserver/; prosody then runs as a plain process with its own data folder).
run_as_root = true
data_path = "${dir}/data"
pidfile = "${dir}/prosody.pid"
log = { info = "${dir}/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { ${c2s} }
c2s_direct_tls_ports = {}
legacy_ssl_ports = {}
component_ports = { ${component} }
component_interface = "127.0.0.1"
s2s_ports = {}
http_ports = {}
https_ports = {}
certificates = "${dir}"
modules_enabled = { "roster", "saslauth", "register", "disco", "ping" }
modules_disabled = { "s2s", "tls" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true

VirtualHost "${domain}"

Component "workgroup.${domain}"
	component_secret = "${secret}"
