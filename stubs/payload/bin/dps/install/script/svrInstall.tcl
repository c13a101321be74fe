# Stand-in for the product's server install script: configures the admin server when it is
# missing (admin-serv/config/adm.conf and magnus.conf) and registers this host in the
# configuration directory with the importLdif tool.
if {!$cfg(installAdminServer)} {
    puts "admin server already installed"
    return
}
set conf [file join $cfg(root) admin-serv config]
file mkdir $conf
set f [open [file join $conf adm.conf] w]
puts $f "ldapHost: $cfg(cdsHost)"
puts $f "ldapPort: $cfg(cdsPort)"
puts $f "port: $cfg(adminPort)"
puts $f "isie: cn=$cfg(fullHostname) admin, cn=$cfg(fullHostname), ou=$cfg(domain), o=NetscapeRoot"
close $f
set f [open [file join $conf magnus.conf] w]
puts $f "Port $cfg(adminPort)"
puts $f "User $cfg(ServerUser)"
close $f
set ldif [file join $conf host.ldif]
set f [open $ldif w]
puts $f "dn: cn=$cfg(fullHostname), ou=$cfg(domain), o=NetscapeRoot"
puts $f "changetype: add"
puts $f "objectclass: top"
puts $f "objectclass: nsHost"
puts $f "cn: $cfg(fullHostname)"
puts $f "serverHostName: $cfg(fullHostname)"
close $f
if {[catch {exec [file join $cfg(java.home) bin java] -cp $cfg(java.class.path) com.sun.dps.importLdif \
        -host $cfg(cdsHost) -port $cfg(cdsPort) -user $cfg(user) -password $cfg(password) -ldif $ldif} out]} {
    puts "host registration failed: $out"
    exit 1
}
puts $out
puts "admin server configured in $conf"
