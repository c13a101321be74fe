# Stand-in for the product's configurator install script: records where the configuration
# directory is.
set f [open [file join $cfg(root) bin dps install dpscfg.conf] w]
puts $f "cdsHost $cfg(cdsHost)"
puts $f "cdsPort $cfg(cdsPort)"
puts $f "domain $cfg(domain)"
puts $f "admin $cfg(user)"
close $f
puts "configurator settings written"
