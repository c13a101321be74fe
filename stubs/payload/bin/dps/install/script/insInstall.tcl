# Stand-in for the product's instance install script: writes the new instance's configuration.
set etc [file join $cfg(root) $cfg(instance) etc]
file mkdir $etc
set f [open [file join $etc dps.conf] w]
puts $f "host $cfg(fullHostname)"
puts $f "port $cfg(dpsPort)"
puts $f "cdsHost $cfg(cdsHost)"
puts $f "cdsPort $cfg(cdsPort)"
puts $f "domain $cfg(domain)"
close $f
puts "instance $cfg(instance) written to $etc"
